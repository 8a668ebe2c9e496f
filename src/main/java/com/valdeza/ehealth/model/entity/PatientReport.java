/*
 * Plain holder for a patient report: user, doctor and bdid ids, an int first, disease text, a
 * description and a list of image strings.
 */
package com.valdeza.ehealth.model.entity;

import java.util.List;

public class PatientReport{
	public long userid;
	public long docid;
	public long bdid;
	public int first;
	public String disease;
	public String desc;
	public List<String> imgList;
}
