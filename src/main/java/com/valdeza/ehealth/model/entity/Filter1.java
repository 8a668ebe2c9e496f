/*
 * Contract for items that expose an organisation id and name as strings.
 */
package com.valdeza.ehealth.model.entity;

public interface Filter1 {
	 
	 String getOrgId();
	 String getOrgName();
}
