package com.dranotia.unix.drivers.jprint.printeroptions;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The printer description (PDD) values of the options in a printer XML.
 *
 * Each outer pdd_group names its option in pdd_tag and describes it in its nested pdd_group:
 * an enumeration lists pdd_item id="label" items, whose text is the label key and whose value
 * attribute is the PDD value (the label key when it has none), and default_index picks the
 * default, counting labels from 1. A number has the items min, max and default_value; a string
 * has max_length, include_chars_set and default_string.
 */
public class PDDMap {

	public static final String STRING_TYPE = "PDDSTRINGTYPE";
	public static final String NUMBER_TYPE = "PDDNUMBERTYPE";

	// option id -> Map: label key -> PDD value for an enumeration, item id -> text plus
	// "type" -> STRING_TYPE or NUMBER_TYPE for the others
	private Map pddMap = new LinkedHashMap();
	// option id -> default PDD value, in document order
	private Map defaultMap = new LinkedHashMap();

	/**
	 * @param pddGroups the outer pdd_group elements of a printer XML.
	 */
	public PDDMap(List pddGroups) {
		for (Iterator i = pddGroups.iterator(); i.hasNext();) {
			Element group = (Element) i.next();
			String optionId = group.getChildTextTrim("pdd_tag");
			Element range = group.getChild("pdd_group");
			if (optionId == null || range == null)
				continue;
			Map values = new LinkedHashMap();
			String defaultValue = null;
			String type = null;
			int defaultIndex = new PrinterOptionElement(range).getAttributeIntValue("default_index");
			int labels = 0;
			for (Iterator j = range.getChildren("pdd_item").iterator(); j.hasNext();) {
				Element item = (Element) j.next();
				String id = item.getAttributeValue("id");
				if ("label".equals(id)) {
					labels++;
					String label = item.getTextTrim();
					String value = item.getAttributeValue("value");
					if (value == null)
						value = label;
					if (!values.containsKey(label))
						values.put(label, value);
					if (labels == defaultIndex)
						defaultValue = value;
				}
				else if (id != null) {
					values.put(id, item.getText());
					if (id.equals("default_string") || id.equals("max_length") || id.equals("include_chars_set"))
						type = STRING_TYPE;
					else if (type == null && (id.equals("min") || id.equals("max") || id.equals("default_value")))
						type = NUMBER_TYPE;
				}
			}
			if (type == STRING_TYPE) {
				defaultValue = (String) values.get("default_string");
				// a queue file can't hold an empty value: a single space stands for none
				if (defaultValue == null || defaultValue.trim().length() == 0)
					defaultValue = " ";
			}
			else if (type == NUMBER_TYPE)
				defaultValue = ((String) values.get("default_value")).trim();
			else if (defaultValue == null && !values.isEmpty())
				defaultValue = (String) values.values().iterator().next();
			if (type != null)
				values.put("type", type);
			pddMap.put(optionId, values);
			defaultMap.put(optionId, defaultValue == null ? " " : defaultValue);
		}
	}

	public Map getPddMap() {
		return pddMap;
	}

	/** The default PDD value of each option; callers may change it. */
	public Map getDefaultMap() {
		return defaultMap;
	}

	public String getDefault(String optionId) {
		return (String) defaultMap.get(optionId);
	}

	/** The PDD value of a label of the option, or null when the option has no such label. */
	public String getPddValue(String optionId, String label) {
		Map values = (Map) pddMap.get(optionId);
		if (values == null || values.containsKey("type"))
			return null;
		return (String) values.get(label);
	}

	/** The first label of the option whose PDD value is the given one, or null. */
	public String getPddLabel(String optionId, String pddValue) {
		Map values = (Map) pddMap.get(optionId);
		if (values == null || values.containsKey("type"))
			return null;
		for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			if (entry.getValue().equals(pddValue))
				return (String) entry.getKey();
		}
		return null;
	}
}
