/*
 * Carries the list of Draw entries submitted together as one profile.
 */
package com.valdeza.ehealth.model.param;

import com.valdeza.ehealth.model.entity.order.Draw;

import java.util.List;

/**
 * 画像提交请求
 */
public class BuildDrawRequest {
    public List<Draw> drawList;
}
