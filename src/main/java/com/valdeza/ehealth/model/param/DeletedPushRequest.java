/*
 * Request body carrying only the con_id of the item to delete.
 */
package com.valdeza.ehealth.model.param;

/**
 * 删除文章请求参数
 *
 */
public class DeletedPushRequest {


    public long con_id;

}
