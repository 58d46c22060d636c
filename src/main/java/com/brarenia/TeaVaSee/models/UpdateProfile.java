/*
 * Carries the fields of a profile update; Gson turns it into the JSON body of updateProfile.
 */
package com.brarenia.TeaVaSee.models;

/**
 * The body of updateProfile, as the check-in form fills it.
 */
public class UpdateProfile {
    /**
     * Gson writes each field under its own name, so deteBirth goes out as the key "deteBirth", and
     * renaming a field changes the request. Null fields are left out, as Gson does by default.
     */
    private Integer id;
    private Integer appId;
    private String fbId;
    private String firstName;
    private String lastName;
    private String email;
    private String cellNum;
    private String deteBirth;
    private String gender;
    private String address;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCellNum(String cellNum) {
        this.cellNum = cellNum;
    }

    public void setDeteBirth(String deteBirth) {
        this.deteBirth = deteBirth;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
