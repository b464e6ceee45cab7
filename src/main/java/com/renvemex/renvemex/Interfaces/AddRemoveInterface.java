/*
 * The form implements this. add takes the list index where the row goes, and remove takes the row
 * object itself.
 */
package com.renvemex.renvemex.Interfaces;

import com.renvemex.renvemex.Models.WorkForceModel;

/**
 * Tells the form that a workforce row was added or removed, so it can keep the rows it submits
 * in step.
 */
public interface AddRemoveInterface {

    void add(int position, WorkForceModel item);

    void remove(WorkForceModel item);
}
