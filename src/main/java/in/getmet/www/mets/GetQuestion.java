/*
 * A plain data holder for one three-option question, together with its identifiers and whether
 * each option is currently selected.
 */
package in.getmet.www.mets;

public class GetQuestion
{
    /**
     * A numeric id, set by the constructor or setId and held apart from the string qid.
     */
    int id;
    String que;
    String a;
    String b;
    String c;
    String topid,qid;

    /**
     * These are independent flags. Nothing here keeps only one of them true, so any single-choice
     * rule must be enforced by the caller.
     */
    private boolean selecteda;
    private boolean selectedb;
    private boolean selectedc;

    /**
     * qid comes before topid in the parameters, the reverse of the field order; swapping the two
     * string arguments still compiles without error.
     */
    public GetQuestion(int id, String que, String a, String b, String c,String qid,String topid) {
        this.id = id;
        this.que = que;
        this.a = a;
        this.b = b;
        this.c = c;
        this.qid=qid;
        this.topid=topid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQue() {
        return que;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setB(String b) {
        this.b = b;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setQue(String que) {
        this.que = que;
    }

    public boolean isSelecteda() {
        return selecteda;
    }

    public void setSelecteda(boolean selecteda) {
        this.selecteda = selecteda;
    }

    public boolean isSelectedb() {
        return selectedb;
    }

    public void setSelectedb(boolean selectedb) {
        this.selectedb = selectedb;
    }

    public boolean isSelectedc() {
        return selectedc;
    }

    public void setSelectedc(boolean selectedc) {
        this.selectedc = selectedc;
    }


    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getTopid() {
        return topid;
    }

    public void setTopid(String topid) {
        this.topid = topid;
    }

}
