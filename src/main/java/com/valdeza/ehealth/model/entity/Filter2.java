/*
 * Contract for items that expose a department id and name, implemented by DepartmentItem and
 * DepartmentItem1.
 */
package com.valdeza.ehealth.model.entity;

public interface Filter2 {
	 
	 String getDeptId();
	 String getDeptName();
}
