/*
 * Holds one shared item for the im package. It has typed slots for a team-work result, a visit
 * record, an article, a card, a plan and a special service, plus an untyped org slot, an int user
 * action and a description. Each member is a plain field with a getter and setter. Nothing checks
 * which slots are filled, so any number of them may be set or left null.
 */
package com.valdeza.ehealth.model.entity.im;

import com.valdeza.ehealth.model.entity.org.SpecialService1;

public class ShareItem  {
	//组团结果
	private TeamWorkItem groupObj;
	//门诊病历
	private VisitItem visitObj;
	public TeamWorkItem getGroupObj() {
		return groupObj;
	}
	public void setGroupObj(TeamWorkItem groupObj) {
		this.groupObj = groupObj;
	}
	//文章结果
	private ArticleItem articleObj;
	//用户行为结果
	private int userAction;
	//说明
	private String desc;

	private CardItem cardObj;

	/**
	 * Typed as Object, so any value is accepted and readers must cast it themselves.
	 */
	private Object orgObj;

	private PlanItem planObj;

	//特殊服务
	private SpecialService1 servInfoObj;

	public ArticleItem getArticleObj() {
		return articleObj;
	}
	public void setArticleObj(ArticleItem articleObj) {
		this.articleObj = articleObj;
	}
	public int getUserAction() {
		return userAction;
	}
	public void setUserAction(int userAction) {
		this.userAction = userAction;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}


	public CardItem getCardObj() {
		return cardObj;
	}

	public void setCardObj(CardItem cardObj) {
		this.cardObj = cardObj;
	}

	public Object getOrgObj() {
		return orgObj;
	}

	public void setOrgObj(Object orgObj) {
		this.orgObj = orgObj;
	}

	public PlanItem getPlanObj() {
		return planObj;
	}

	public void setPlanObj(PlanItem planObj) {
		this.planObj = planObj;
	}

	public VisitItem getVisitObj() {
		return visitObj;
	}

	public void setVisitObj(VisitItem visitObj) {
		this.visitObj = visitObj;
	}

	public SpecialService1 getServInfoObj() {
		return servInfoObj;
	}

	public void setServInfoObj(SpecialService1 servInfoObj) {
		this.servInfoObj = servInfoObj;
	}
}
