/*
 * Immutable value object that pairs an option id and a required value class with an optional
 * CaptureRequest.Key token. Equality, hashing and text form all use these three fields.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

public final class CaptureOption {

    public final String optionId;
    public final Class valueClass;
    public final Object token;

    /**
     * valueClass is required. A null one calls Failures.failNull and then throw null, which raises
     * NullPointerException.
     */
    public CaptureOption(String optionId, Class valueClass, CaptureRequest.Key token) {
        this.optionId = optionId;
        if (valueClass != null) {
            this.valueClass = valueClass;
            this.token = token;
            return;
        }
        Failures.failNull("Null valueClass");
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof CaptureOption) {
            CaptureOption captureOption = (CaptureOption) obj;
            // Both ids and both value classes must be equal; the token is compared null-safely, so
            // two null tokens also match.
            if (this.optionId.equals(captureOption.optionId) && this.valueClass.equals(captureOption.valueClass)) {
                Object otherToken = captureOption.token;
                if (this.token == null ? otherToken == null : this.token.equals(otherToken)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int idHash = this.optionId.hashCode();
        // Multiply-and-xor hash with the constant 1000003 over id then value class, then xor with
        // the token hash; a null token adds 0, which agrees with equals treating two null tokens
        // as equal.
        int partialHash = (((idHash ^ 1000003) * 1000003) ^ this.valueClass.hashCode()) * 1000003;
        Object token = this.token;
        return partialHash ^ (token == null ? 0 : token.hashCode());
    }

    @Override
    public final String toString() {
        String id = this.optionId;
        String valueClassText = String.valueOf(this.valueClass);
        String tokenText = String.valueOf(this.token);
        // The capacity is only a presizing hint from the three texts plus the fixed labels;
        // StringBuilder grows if it is short.
        StringBuilder sb = new StringBuilder(id.length() + 36 + valueClassText.length() + tokenText.length());
        sb.append("Option{id=");
        sb.append(id);
        sb.append(", valueClass=");
        sb.append(valueClassText);
        sb.append(", token=");
        sb.append(tokenText);
        sb.append("}");
        return sb.toString();
    }
}
