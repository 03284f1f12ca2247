/*
 * Holds one logistics network entry: the operator id, company, region, review status and a checked
 * flag for selection in a list.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 物流网络
 */

public class Net {
    private String poster;//网络货运人id
    private String company;
    private String regional_name;
    /**
     * The status is kept as a string code, so a check for approval compares with "1" rather than
     * with a number.
     */
    private String status;//0待审核 1已通过
    /**
     * This is the selection state, separate from status.
     */
    private boolean checked;

    public Net() {
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRegional_name() {
        return regional_name;
    }

    public void setRegional_name(String regional_name) {
        this.regional_name = regional_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
