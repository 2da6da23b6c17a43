/*
 * Holds one class reference with a chainable setter, a copyFrom that takes the other instance's
 * class, and a one-line debug list.
 */
package adsettings;

import java.util.ArrayList;
import java.util.List;

public class FeedbackTarget {
    private Class targetClass;

    public Class getTargetClass() {
        return targetClass;
    }

    public FeedbackTarget setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public void copyFrom(FeedbackTarget feedbackTarget) {
        targetClass = feedbackTarget.getTargetClass();
    }

    public List toDebugList() {
        List l = new ArrayList();
        String name;
        // An unset target prints as feedback:null instead of throwing.
        if (targetClass != null) {
            name = targetClass.getName();
        } else {
            name = "null";
        }
        l.add("feedback:" + name);
        return l;
    }
}
