package com.valdeza.ehealth.model.entity;

/**
 * Disease entry of the cached disease list.
 */
public class Sick {
}
