/*
 * Parses once, in the constructor, by matching each semicolon-separated part on its key and
 * keeping the braced value; memo and any unknown part are dropped, and a null input leaves both
 * fields null.
 */
package payresult;

/**
 * The result string of the Alipay SDK's pay(), "resultStatus={..};memo={..};result={..}",
 * split into its parts.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                resultStatus = valueOf(part);
            } else if (part.startsWith("result=")) {
                result = valueOf(part);
            }
        }
    }

    /**
     * "result={abc}" gives "abc"; a part with no "={" or no closing brace gives "".
     */
    private static String valueOf(String part) {
        int start = part.indexOf("={");
        return start < 0 || !part.endsWith("}") ? "" : part.substring(start + 2, part.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
