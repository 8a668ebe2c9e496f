/*
 * Holds one evaluation with its details and averages the detail scores on request.
 */
package com.valdeza.ehealth.model.entity;

import com.valdeza.ehealth.model.entity.user.UserInfo;

import java.util.List;

public class Evaluated{
    public long evaId;
    public String timeCreate;
    public UserInfo userSendObj;
    public String comment;
    public List<String> drawList;
    public long busiId;
    public List<EvaluatedInfo> evaDetList;
    public float score;
    /**
     * Sums the detail scores, divides by 3 whatever the list size and stores the result in score;
     * with no details it returns score unchanged. Example: 4, 5 and 3 give 4.0.
     */
    public float getSingleScore(){
        if(evaDetList!=null && evaDetList.size()>0){
            float score = 0;
            for(EvaluatedInfo evaluatedInfo:evaDetList){
                score += evaluatedInfo.score;
            }
            this.score = score/3;
        }
        return score;
    }
}
