/*
 * Pairs a passenger id with one PsngrCertificates object held as zj. setZj stores the reference it
 * is given, so later changes made through that object show here too.
 */
package com.yf.Common;

public class DefultZJ extends Base {

    private static final long serialVersionUID = -463119504632908014L;

    private PsngrCertificates zj;
    private String PsngrId;

    public PsngrCertificates getZj() {
        return zj;
    }

    public void setZj(PsngrCertificates zj) {
        this.zj = zj;
    }

    public String getPsngrId() {
        return PsngrId;
    }

    public void setPsngrId(String psngrId) {
        PsngrId = psngrId;
    }
}
