package com.valberex.architecture.component.support.domain;

import com.valberex.architecture.component.shared.domain.BaseDomain;

/**
 * One question with its answer. A null group name means the entry is listed outside any group.
 */
public class Faq extends BaseDomain {
    private String question;
    private String answer;
    private String groupName;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getGroupName() {
        return groupName;
    }
}
