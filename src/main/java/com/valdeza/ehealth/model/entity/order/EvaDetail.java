package com.valdeza.ehealth.model.entity.order;

import java.util.List;

/**
 * Evaluation: comment and scores.
 */
public class EvaDetail {
    public String comment;
    public List<Eva> evaDetList;
}
