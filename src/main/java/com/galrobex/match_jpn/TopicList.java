package com.galrobex.match_jpn;

/**
 * One topic of the topic grid. bChecked is 1 while the user has it selected, else 0.
 */
public class TopicList {
	public int SubTopicNo;
	public String strTopicName;
	public String strIconUrl;
	public int bChecked = 0;

	public TopicList(int subTopicNo, String topicName, String iconUrl) {
		SubTopicNo = subTopicNo;
		strTopicName = topicName;
		strIconUrl = iconUrl;
	}
}
