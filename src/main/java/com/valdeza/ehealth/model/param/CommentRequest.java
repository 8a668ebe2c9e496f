/*
 * Paging query for items under con_id, narrowed by the onlyDoc flag.
 */
package com.valdeza.ehealth.model.param;

public class CommentRequest {

    public long con_id;
    public long pageNum;
    public long pageSize;
    public boolean onlyDoc;
}
