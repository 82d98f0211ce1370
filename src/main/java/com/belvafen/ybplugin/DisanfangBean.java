/*
 * Carries the payment request fields shared by the fee flow and, through its subclass, the
 * appointment flow, and signs them. Callers fill it through the setters and then call Sign(),
 * which writes the result into sign. The pay screens read only totalAmount, appName and body from
 * it, for display, using the bean they get from YbPay.
 */
package com.belvafen.ybplugin;

public class DisanfangBean  {
    String totalAmount;//总金额
    String hiFeeNo;//待缴费流水号
    String cardId;//身份证号
    String paytype;
    String body;//费用名称
    String appId;
    String mch_id;//商家号
    /**
     * Defaults to 0 when never set, and is signed as that number.
     */
    int poType;
    String sign;//MD5签名，由Sign()按参数名字母序拼接后生成
    String notice_url;//支付结果通知路由
    String out_trade_no;//商户流水
    /**
     * Shown as the merchant name on the pay screens; not part of the signature.
     */
    String appName;
    String packageName;
    String sigkey;//商户签名key
    String insCode;
    String successActivity;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getHiFeeNo() {
        return hiFeeNo;
    }

    public void setHiFeeNo(String hiFeeNo) {
        this.hiFeeNo = hiFeeNo;
    }

    public String getInsCode() {
        return insCode;
    }

    public void setInsCode(String insCode) {
        this.insCode = insCode;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getSigkey() {
        return sigkey;
    }

    public void setSigkey(String sigkey) {
        this.sigkey = sigkey;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSuccessActivity() {
        return successActivity;
    }

    public void setSuccessActivity(String successActivity) {
        this.successActivity = successActivity;
    }

    public int getPoType() {
        return poType;
    }

    public void setPoType(int poType) {
        this.poType = poType;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
    /**
     * Builds the signing string from eleven fields in alphabetical key order. It starts with
     * appId, with no leading &, and joins the rest with &. It then hashes the string with
     * Md5Encrypt.md5, stores the hash via setSign and returns it. With appId=A, totalAmount=10 and
     * everything else unset, the string begins appId=A&body=null&cardId=null, contains &poType=0
     * and ends &sigkey=null&totalAmount=10. The subclass replaces this method, so sign reflects
     * whichever override runs.
     */
    public String Sign() {
        String appId1 = "appId="+appId;
        String body1 = "&body="+body;//费用名称
        String cardId1 = "&cardId="+cardId;//身份证号
        String hiFeeNo1 = "&hiFeeNo="+hiFeeNo;//待缴费流水号
        String insCode1 = "&insCode="+insCode;
        String mch_id1 = "&mch_id="+mch_id;//商家号
        String notice_url1 = "&notice_url="+notice_url;//支付结果通知路由
        String out_trade_no1 = "&out_trade_no="+out_trade_no;//商户流水
        String poType1 = "&poType="+poType;
        String sigkey1 = "&sigkey=" + sigkey;//商户签名key
        String totalAmount1 = "&totalAmount="+totalAmount;//总金额
        // sigkey is hashed inside the string itself. paytype, appName, packageName,
        // successActivity and sign are left out, so changing them does not change the hash.
        final String s = appId1+body1 +cardId1+ hiFeeNo1+insCode1+mch_id1+notice_url1+out_trade_no1 +poType1+sigkey1+totalAmount1;
        String s1 = Md5Encrypt.md5(s);
        setSign(s1);
        return s1;
    }
}
