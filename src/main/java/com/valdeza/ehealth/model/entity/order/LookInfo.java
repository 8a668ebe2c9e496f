/*
 * Plain bean for a doctor's profile. It holds identity and contact fields, department and title
 * codes with display names, and document images kept both as an id and as a url. It also holds
 * three consultation channels (text, voice, video), each with an open flag, price and time, plus a
 * list of DiseasesBean entries. It is not Parcelable and has no logic. Every getter returns its
 * field as stored, and every setter overwrites it without checks. Fields never set keep Java
 * defaults: null for strings and the list, 0 for ints and the long, and 0.0 for prices.
 */
package com.valdeza.ehealth.model.entity.order;

import java.util.List;

public class LookInfo {


    /**
     * drId : 主键
     * orgId : 机构id
     * userName : 姓名
     * drType : 医生类型F1，护士类型F2
     * gender : 性别
     * mobile : 联系方式
     * email : 邮箱
     * link : 从业资格证号
     * officeType : 科室类型
     * titles : 医生职称类型
     * deptId : 科室主键
     * deptUpId : 院系科室主键
     * deptDesp : 科室描述
     * photoId : 照片(个人头像)
     * idcard : 身份证号码
     * idcardImg1 : 身份证正面
     * idcardImg2 : 身份证反面
     * licensea : 执业资格证号
     * licenseaImg1 : 执业资格证正面
     * licenseaImg2 : 执业资格证反面
     * licenseb : 医院工作证号
     * licensebImg1 : 医生工作证正面
     * licensebImg2 : 医生工作证反面
     * timeCardstart : 执业开始时间
     * timeCardsend : 执业结束时间
     * despSkill : 擅长的内容
     * despPerson : 个人简介
     * despExper : 曾获得的奖项
     * deptName : 科室名称
     * titlesName : 职称名称
     * officeTypeName : 科室类型名称
     * orgName : 医院名称
     * firstWelcome : 欢迎语
     * openChat : 是否开通"1"：开通，“0”：没开通
     * chatPrice : 咨询费用
     * chatTime : 咨询时间
     * diseases : [{"diseaseId":"疾病编码","nameCn":"中文名"}]
     */

    private String drId;
    /**
     * orgId is a long while drId, deptId and the other keys are strings, so code comparing ids
     * must convert across types.
     */
    private long orgId;
    private String userName;
    private String drType;
    /**
     * gender is an int code; no mapping to labels lives in this bean.
     */
    private int gender;
    private String mobile;
    private String email;
    private String link;
    private String officeType;
    private String titles;
    private String deptId;
    private String deptUpId;
    private String deptDesp;
    private String photoId;
    private String idcard;
    private String idcardImg1;
    private String idcardImg2;
    private String licensea;
    private String licenseaImg1;
    private String licenseaImg2;
    private String licenseb;
    private String licensebImg1;
    private String licensebImg2;
    /**
     * Practice start and end times are kept as raw strings; nothing here parses or orders them.
     */
    private String timeCardstart;
    private String timeCardsend;
    private String despSkill;
    private String despPerson;
    private String despExper;
    private String deptName;
    private String titlesName;
    private String officeTypeName;
    private String orgName;
    private String firstWelcome;
    /**
     * Open flags are ints, so a bean never given setOpenChat reports 0 for this channel.
     */
    private int openChat;   //图文是否开通"1"：开通，“0”：没开通
    private double chatPrice;   //图文咨询费用
    private int chatTime;   //图文咨询时间

    /**
     * Each Url field sits beside an id field of the same base name (photoId, idcardImg1 and so
     * on). The two are set separately, so updating one leaves the other unchanged.
     */
    private String photoUrl ;  //个人头像
    private String idcardImg1Url ;  //身份证正面
    private String idcardImg2Url ;  //身份证反面
    private String licenseaImg1Url ;  //执业资格证正面
    private String licenseaImg2Url ;  //执业资格证反面
    private String licensebImg1Url ;  //工作证正面
    private String licensebImg2Url ;  //工作证反面
    /**
     * Voice and video repeat the text channel's flag, price and time triple, and each channel is
     * stored independently.
     */
    private int openChatVoice;  //语音是否开通"1"：开通，“0”：没开通
    private double chatPriceVoice;  //语音咨询费用
    private int chatTimeVoice;  //语音咨询时间
    private int openChatVideo;  //视频是否开通"1"：开通，“0”：没开通
    private double chatPriceVideo;  //视频咨询费用
    private int chatTimeVideo;  //视频咨询时间

    /**
     * Starts null. getDiseases returns this same list object, so changes made through it show in
     * the bean.
     */
    private List<DiseasesBean> diseases;

    /**
     * Returns null on a bean built by the implicit no-arg constructor until setDrId is called.
     */
    public String getDrId() {
        return drId;
    }

    public void setDrId(String drId) {
        this.drId = drId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * drType is held as a string code; this class compares it to nothing.
     */
    public String getDrType() {
        return drType;
    }

    public void setDrType(String drType) {
        this.drType = drType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * officeType and titles hold codes, while officeTypeName and titlesName hold their names. The
     * bean keeps both and never derives one from the other.
     */
    public String getOfficeType() {
        return officeType;
    }

    public void setOfficeType(String officeType) {
        this.officeType = officeType;
    }

    public String getTitles() {
        return titles;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * deptUpId and deptId are separate keys; no method here relates one to the other.
     */
    public String getDeptUpId() {
        return deptUpId;
    }

    public void setDeptUpId(String deptUpId) {
        this.deptUpId = deptUpId;
    }

    public String getDeptDesp() {
        return deptDesp;
    }

    public void setDeptDesp(String deptDesp) {
        this.deptDesp = deptDesp;
    }

    /**
     * Returns the photo id only; the matching link comes from getPhotoUrl.
     */
    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    /**
     * The 1 and 2 suffix pairs each have a matching Url getter further down.
     */
    public String getIdcardImg1() {
        return idcardImg1;
    }

    public void setIdcardImg1(String idcardImg1) {
        this.idcardImg1 = idcardImg1;
    }

    public String getIdcardImg2() {
        return idcardImg2;
    }

    public void setIdcardImg2(String idcardImg2) {
        this.idcardImg2 = idcardImg2;
    }

    /**
     * licensea and licenseb are separate number fields, each with its own pair of image ids.
     */
    public String getLicensea() {
        return licensea;
    }

    public void setLicensea(String licensea) {
        this.licensea = licensea;
    }

    public String getLicenseaImg1() {
        return licenseaImg1;
    }

    public void setLicenseaImg1(String licenseaImg1) {
        this.licenseaImg1 = licenseaImg1;
    }

    public String getLicenseaImg2() {
        return licenseaImg2;
    }

    public void setLicenseaImg2(String licenseaImg2) {
        this.licenseaImg2 = licenseaImg2;
    }

    public String getLicenseb() {
        return licenseb;
    }

    public void setLicenseb(String licenseb) {
        this.licenseb = licenseb;
    }

    public String getLicensebImg1() {
        return licensebImg1;
    }

    public void setLicensebImg1(String licensebImg1) {
        this.licensebImg1 = licensebImg1;
    }

    public String getLicensebImg2() {
        return licensebImg2;
    }

    public void setLicensebImg2(String licensebImg2) {
        this.licensebImg2 = licensebImg2;
    }

    public String getTimeCardstart() {
        return timeCardstart;
    }

    public void setTimeCardstart(String timeCardstart) {
        this.timeCardstart = timeCardstart;
    }

    public String getTimeCardsend() {
        return timeCardsend;
    }

    public void setTimeCardsend(String timeCardsend) {
        this.timeCardsend = timeCardsend;
    }

    /**
     * The three description fields are free text, set and returned as received.
     */
    public String getDespSkill() {
        return despSkill;
    }

    public void setDespSkill(String despSkill) {
        this.despSkill = despSkill;
    }

    public String getDespPerson() {
        return despPerson;
    }

    public void setDespPerson(String despPerson) {
        this.despPerson = despPerson;
    }

    public String getDespExper() {
        return despExper;
    }

    public void setDespExper(String despExper) {
        this.despExper = despExper;
    }

    /**
     * Returned as stored; no url is built from photoId here.
     */
    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getIdcardImg1Url() {
        return idcardImg1Url;
    }

    public void setIdcardImg1Url(String idcardImg1Url) {
        this.idcardImg1Url = idcardImg1Url;
    }

    public String getIdcardImg2Url() {
        return idcardImg2Url;
    }

    public void setIdcardImg2Url(String idcardImg2Url) {
        this.idcardImg2Url = idcardImg2Url;
    }

    public String getLicenseaImg1Url() {
        return licenseaImg1Url;
    }

    public void setLicenseaImg1Url(String licenseaImg1Url) {
        this.licenseaImg1Url = licenseaImg1Url;
    }

    public String getLicenseaImg2Url() {
        return licenseaImg2Url;
    }

    public void setLicenseaImg2Url(String licenseaImg2Url) {
        this.licenseaImg2Url = licenseaImg2Url;
    }

    public String getLicensebImg1Url() {
        return licensebImg1Url;
    }

    public void setLicensebImg1Url(String licensebImg1Url) {
        this.licensebImg1Url = licensebImg1Url;
    }

    public String getLicensebImg2Url() {
        return licensebImg2Url;
    }

    public void setLicensebImg2Url(String licensebImg2Url) {
        this.licensebImg2Url = licensebImg2Url;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getTitlesName() {
        return titlesName;
    }

    public void setTitlesName(String titlesName) {
        this.titlesName = titlesName;
    }

    public String getDoctorTypeName() {
        return doctorTypeName;
    }

    public void setDoctorTypeName(String doctorTypeName) {
        this.doctorTypeName = doctorTypeName;
    }

    /**
     * Declared below its accessors, which Java allows; its position has no effect, and it defaults
     * to null like the other names.
     */
    private String doctorTypeName;

    public String getOfficeTypeName() {
        return officeTypeName;
    }

    public void setOfficeTypeName(String officeTypeName) {
        this.officeTypeName = officeTypeName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Returned as stored, and null when never set.
     */
    public String getFirstWelcome() {
        return firstWelcome;
    }

    public void setFirstWelcome(String firstWelcome) {
        this.firstWelcome = firstWelcome;
    }

    /**
     * Returns the flag unchanged. The class has no boolean helper, so callers compare the int
     * themselves.
     */
    public int getOpenChat() {
        return openChat;
    }

    public void setOpenChat(int openChat) {
        this.openChat = openChat;
    }

    /**
     * Held as a double with no rounding or range check in the setter.
     */
    public double getChatPrice() {
        return chatPrice;
    }

    public void setChatPrice(double chatPrice) {
        this.chatPrice = chatPrice;
    }

    /**
     * An int whose unit this bean does not define.
     */
    public int getChatTime() {
        return chatTime;
    }

    public void setChatTime(int chatTime) {
        this.chatTime = chatTime;
    }

    /**
     * Voice accessors follow the same raw-value pattern as the text channel ones above.
     */
    public int getOpenChatVoice() {
        return openChatVoice;
    }

    public void setOpenChatVoice(int openChatVoice) {
        this.openChatVoice = openChatVoice;
    }

    public double getChatPriceVoice() {
        return chatPriceVoice;
    }

    public void setChatPriceVoice(double chatPriceVoice) {
        this.chatPriceVoice = chatPriceVoice;
    }

    public int getChatTimeVoice() {
        return chatTimeVoice;
    }

    public void setChatTimeVoice(int chatTimeVoice) {
        this.chatTimeVoice = chatTimeVoice;
    }

    /**
     * Video accessors follow the same pattern; no method here reads more than one channel at a
     * time.
     */
    public int getOpenChatVideo() {
        return openChatVideo;
    }

    public void setOpenChatVideo(int openChatVideo) {
        this.openChatVideo = openChatVideo;
    }

    public double getChatPriceVideo() {
        return chatPriceVideo;
    }

    public void setChatPriceVideo(double chatPriceVideo) {
        this.chatPriceVideo = chatPriceVideo;
    }

    /**
     * Like the other two channel times, this is 0 until set.
     */
    public int getChatTimeVideo() {
        return chatTimeVideo;
    }

    public void setChatTimeVideo(int chatTimeVideo) {
        this.chatTimeVideo = chatTimeVideo;
    }

    public List<DiseasesBean> getDiseases() {
        return diseases;
    }

    /**
     * Stores the given list reference as is; null is accepted.
     */
    public void setDiseases(List<DiseasesBean> diseases) {
        this.diseases = diseases;
    }

    /**
     * Static nested, so a DiseasesBean holds no reference to a LookInfo and can be built on its
     * own.
     */
    public static class DiseasesBean {
        /**
         * diseaseId : 疾病编码
         * nameCn : 中文名
         */

        private String diseaseId;
        private String nameCn;

        /**
         * Returns the disease code as a string, null until set.
         */
        public String getDiseaseId() {
            return diseaseId;
        }

        public void setDiseaseId(String diseaseId) {
            this.diseaseId = diseaseId;
        }

        /**
         * Name and code are set independently; nothing ties one to the other.
         */
        public String getNameCn() {
            return nameCn;
        }

        public void setNameCn(String nameCn) {
            this.nameCn = nameCn;
        }
    }
}
