/*
 * Holds six image strings for doctor certification: two ID card images and two for each of two
 * licenses.
 */
package com.valdeza.ehealth.model.param;

/**
 * 医生认证请求
 */
public class DocAuthRequest {
    public String idcardImg1;
    public String idcardImg2;
    public String licensea1;
    public String licensea2;
    public String licenseb1;
    public String licenseb2;
}
