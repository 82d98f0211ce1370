/*
 * Holds the extra appointment fields (doctor, department, patient number, visit date and time
 * slot) on top of the shared payment fields, and signs them. Sign() joins all seventeen key=value
 * pairs, sigkey among them, in alphabetical key order with '&', hashes the string through
 * Md5Encrypt.md5 and stores the hash as sign, so every field must be set before it is called.
 */
package com.belvafen.ybplugin;

public class DisanfangAppointBean extends DisanfangBean {
    String organdoctorId;
    String departmentorganId;
    String timestypeNo;
    /**
     * An int, so an unset value is signed as sourceTimeType=0 rather than null.
     */
    int sourceTimeType;
    String patientNo;
    String sourceDate;

    public String getOrgandoctorId() {
        return organdoctorId;
    }

    public void setOrgandoctorId(String organdoctorId) {
        this.organdoctorId = organdoctorId;
    }

    public String getDepartmentorganId() {
        return departmentorganId;
    }

    public void setDepartmentorganId(String departmentorganId) {
        this.departmentorganId = departmentorganId;
    }

    public String getPatientNo() {
        return patientNo;
    }

    public void setPatientNo(String patientNo) {
        this.patientNo = patientNo;
    }

    public String getSourceDate() {
        return sourceDate;
    }

    public void setSourceDate(String sourceDate) {
        this.sourceDate = sourceDate;
    }

    public String getTimestypeNo() {
        return timestypeNo;
    }

    public void setTimestypeNo(String timestypeNo) {
        this.timestypeNo = timestypeNo;
    }

    public int getSourceTimeType() {
        return sourceTimeType;
    }

    public void setSourceTimeType(int sourceTimeType) {
        this.sourceTimeType = sourceTimeType;
    }
    /**
     * Overrides the base signature because the key list differs: the five appointment keys sit in
     * their alphabetical places among the base keys, e.g. departmentorganId between cardId and
     * hiFeeNo. Any unset String field is written as the text null, e.g. &patientNo=null, and is
     * still hashed.
     */
    @Override
    public String Sign() {
        String appId1 = "appId=" + appId;
        String body1 = "&body=" + body;//费用名称
        String cardId1 = "&cardId=" + cardId;//身份证号
        String departmentorganId1 = "&departmentorganId=" + departmentorganId;//科室代码
        String hiFeeNo1 = "&hiFeeNo=" + hiFeeNo;//待缴费流水号
        String insCode1 = "&insCode=" + insCode;
        String mch_id1 = "&mch_id=" + mch_id;//商家号
        String notice_url1 = "&notice_url=" + notice_url;//支付结果通知路由
        String organdoctorId1 = "&organdoctorId=" + organdoctorId;//医生代码
        String out_trade_no1 = "&out_trade_no=" + out_trade_no;//商户流水
        String patientNo1 = "&patientNo=" + patientNo;//挂号病历号
        String poType1 = "&poType=" + poType;
        String sigkey1 = "&sigkey=" + sigkey;//商户签名key
        String sourceDate1 = "&sourceDate=" + sourceDate;//出诊日期(挂号时间)
        String sourceTimeType1 = "&sourceTimeType=" + sourceTimeType;//挂号类型ID
        String timestypeNo1 = "&timestypeNo=" + timestypeNo;
        String totalAmount1 = "&totalAmount=" + totalAmount;//总金额
        // The order of the pieces decides the hash, so moving one gives a different sign for the
        // same values. Parent fields not listed here (paytype, appName, packageName,
        // successActivity) do not affect the signature.
        final String s = appId1 + body1 + cardId1 + departmentorganId1 + hiFeeNo1 + insCode1 + mch_id1 + notice_url1 + organdoctorId1 + out_trade_no1 + patientNo1 + poType1 + sigkey1 + sourceDate1 + sourceTimeType1 + timestypeNo1 + totalAmount1;
        String s1 = Md5Encrypt.md5(s);
        setSign(s1);
        return s1;
    }
}
