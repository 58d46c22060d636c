package com.brarenia.TeaVaSee.models.setMainAppData;

/**
 * The body of getMobileAppMainData and getMenu: who asks (an empty fbId for a guest) and for
 * which app and branch.
 */
public class SetMobileAppMainData {
    private String fbId;
    private Integer appId;
    private Integer branchId;

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setBranchId(Integer branchId) {
        this.branchId = branchId;
    }
}
