package com.valdeza.ehealth.model.param;

import java.util.List;

/**
 * Carries the images as the list of strings in imgBaseCodes.
 */
public class UpdateFileRequest {

    public List<String> imgBaseCodes;
}
