/*
 * Gson target for the fee history reply parsed by FragFeeHistory. That fragment checks the status
 * first, then walks schoolfees to build one list section per student.
 */
package com.lanvaria.schoolzoneint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeeHistoryResp {

    @SerializedName("Response")
    @Expose
    private Response response;
    /**
     * Left null if the key is absent, which FragFeeHistory's catch block ends up handling.
     */
    @SerializedName("schoolfees")
    @Expose
    private List<Schoolfee> schoolfees = null;

    public List<Schoolfee> getSchoolfees() {
        return schoolfees;
    }

    public void setSchoolfees(List<Schoolfee> schoolfees) {
        this.schoolfees = schoolfees;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

}
