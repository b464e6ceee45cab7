/*
 * Binds each WorkForceModel of a list to one inflated row_work_force view with six text fields and
 * a remove link. The list is the caller's own object, not a copy, so a removal here shrinks it for
 * the caller too. After the adapter has dropped and animated out a row, it passes the removed item
 * to AddRemoveInterface.remove, so the form can drop it from its other list.
 */
package com.renvemex.renvemex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvemex.renvemex.Interfaces.AddRemoveInterface;
import com.renvemex.renvemex.Models.WorkForceModel;
import com.renvemex.renvemex.R;

import java.util.ArrayList;

/**
 * Shows the added workforce rows. A row's remove link takes it out of this list and hands it to
 * the AddRemoveInterface, so the form drops it from the rows it submits.
 */
public class WorkForceAdapter extends RecyclerView.Adapter<WorkForceAdapter.ViewHolder> {

    Context context;
    ArrayList<WorkForceModel> itemModelList;
    AddRemoveInterface addRemoveInterface;

    public WorkForceAdapter(Context context, ArrayList<WorkForceModel> itemModelList, AddRemoveInterface addRemoveInterface) {
        this.context = context;
        this.itemModelList = itemModelList;
        this.addRemoveInterface = addRemoveInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_work_force, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        WorkForceModel item = itemModelList.get(position);
        holder.tv_state.setText(item.getState());
        holder.tv_district.setText(item.getDistrict());
        holder.tv_block.setText(item.getBlock());
        holder.tv_sector.setText(item.getSector());
        holder.tv_skill.setText(item.getSkill());
        // The count is a String, so it is shown exactly as it was typed, for example "5".
        holder.tv_no_labour.setText(item.getNo_of_labour());

        holder.tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, not the bound position, because earlier
                // removals shift rows without rebinding them.
                int position = holder.getAdapterPosition();
                // The list shrinks before notifyItemRemoved, so getItemCount already matches when
                // RecyclerView asks. Only then is the form told.
                WorkForceModel removed = itemModelList.remove(position);
                notifyItemRemoved(position);
                addRemoveInterface.remove(removed);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemModelList.size();
    }

    /**
     * Looks the seven views up once per inflated row, so binding only sets their text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_state, tv_district, tv_block, tv_sector, tv_skill, tv_no_labour, tv_remove;

        ViewHolder(View itemView) {
            super(itemView);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_district = itemView.findViewById(R.id.tv_district);
            tv_block = itemView.findViewById(R.id.tv_block);
            tv_sector = itemView.findViewById(R.id.tv_sector);
            tv_skill = itemView.findViewById(R.id.tv_skill);
            tv_no_labour = itemView.findViewById(R.id.tv_no_labour);
            tv_remove = itemView.findViewById(R.id.tv_remove);
        }
    }
}
