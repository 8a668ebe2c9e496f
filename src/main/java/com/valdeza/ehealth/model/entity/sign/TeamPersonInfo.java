package com.valdeza.ehealth.model.entity.sign;

/**
 * Sign state of the team's users.
 */
public class TeamPersonInfo {
}
