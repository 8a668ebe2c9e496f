/*
 * Holds metadata for one uploaded file (record id, two URL strings, original name, extension and
 * size) in private fields with plain getters and setters. It has no Parcelable support and no
 * validation.
 */
package com.valdeza.ehealth.model.entity.refer;

public class UpdateFileItem {
    private String recId;
    private String pathUrl;
    private String url;
    private String nameOri;
    private String ext;
    // 大小为字节
    private String lenByte;

    public UpdateFileItem() {
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNameOri() {
        return nameOri;
    }

    public void setNameOri(String nameOri) {
        this.nameOri = nameOri;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getLenByte() {
        return lenByte;
    }

    public void setLenByte(String lenByte) {
        this.lenByte = lenByte;
    }
}
