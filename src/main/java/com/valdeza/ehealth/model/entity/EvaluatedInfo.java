package com.valdeza.ehealth.model.entity;

/**
 * One detail score of an evaluation.
 */
public class EvaluatedInfo {
    public float score;
}
