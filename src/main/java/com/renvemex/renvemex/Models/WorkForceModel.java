/*
 * Six strings set once in the constructor and read back through getters. Nothing in this class
 * changes them afterwards. The labour count is a String too and holds the number as typed, so "5"
 * is what the adapter shows and what the form sends as num_employee.
 */
package com.renvemex.renvemex.Models;

/**
 * One workforce row of the employer form: where the labourers are needed, for which sector and
 * skill, and how many.
 */
public class WorkForceModel {

    String state, district, block, sector, skill, no_of_labour;

    public WorkForceModel(String state, String district, String block, String sector, String skill, String no_of_labour) {
        this.state = state;
        this.district = district;
        this.block = block;
        this.sector = sector;
        this.skill = skill;
        this.no_of_labour = no_of_labour;
    }

    public String getState() {
        return state;
    }

    public String getDistrict() {
        return district;
    }

    public String getBlock() {
        return block;
    }

    public String getSector() {
        return sector;
    }

    public String getSkill() {
        return skill;
    }

    public String getNo_of_labour() {
        return no_of_labour;
    }
}
