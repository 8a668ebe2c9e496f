package com.valdeza.ehealth.model.entity.sign;

/**
 * Service abilities of the team's doctors.
 */
public class TeamServiceInfo {
}
