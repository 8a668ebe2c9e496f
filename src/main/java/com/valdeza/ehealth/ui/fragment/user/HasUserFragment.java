package com.valdeza.ehealth.ui.fragment.user;

/**
 * 已添加：添加状态为3的用户列表（DistributionActivity 第三个标签页）
 */
public class HasUserFragment extends DistributionFragment3 {
}
