/*
 * The updateProfile answer as Gson fills it: a success flag and, on failure, an error message.
 */
package com.brarenia.TeaVaSee.models.updateProfileResponse;

/**
 * The answer of updateProfile.
 */
public class UpdateProfileResponse {
    private Boolean success;
    private String errorMessage;

    public Boolean getSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
