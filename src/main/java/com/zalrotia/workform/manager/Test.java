/*
 * Manual entry point that builds a sample form definition as an XML string and hands it to
 * formsFactory.loadXmlDocument, printing the result. The sample holds one single-type form with
 * two tabs, a sub-entity with two fields, two main fields, one print template and two text
 * templates. It is run by hand with main; it asserts nothing.
 */
package com.zalrotia.workform.manager;

import com.zalrotia.workform.manager.bean.formsFactory;

public class Test {
	public static void main(String[] args) throws Exception{
		StringBuffer  xml = new StringBuffer("<forms>\n");
			  // The entity names are the literal text "${MainEntity}" and "${SubEntity}"; nothing
			  // here substitutes them before parsing.
			  xml.append(			  "<form default-entity-name=\"${MainEntity}\" form-id=\"\" html-code=\"\" name=\"\" organize-id=\"111\" organize-name=\"测试部门\" readonly-when=\"\" template=\"\" title=\"测试表单\" type=\"single\">\n");
			  // default-select-index "1" refers to the tab whose index attribute is "1".
			  xml.append(				 "  <tabs default-select-index=\"1\" off-style=\"off\" on-style=\"on\">\n");
			  xml.append(					"\t<tab index=\"1\" title=\"测试TAB1\"></tab>\n");
			  xml.append(				   "\t<tab index=\"2\" title=\"测试TAB2\"/>\n");
			  xml.append(				 "  </tabs>\n");
			  xml.append(				 "  <sub-fields-entity entity-name=\"${SubEntity}\" list-name=\"\">\n");
			  xml.append(					"\t<field entity-name=\"\" field-name=\"\" is-pk=\"false\" name=\"sub1\" parameter-name=\"\" readonly-when=\"\" title=\"子表字段1\" tooltip=\"\" type=\"String\" use-when=\"\">\n");
			  xml.append(					 "\t  <check />\n");
			  xml.append(					"\t</field>\n");
			  // Unlike sub1, this field omits is-pk, which gives the parser a case where that
			  // attribute is absent.
			  xml.append(					"\t<field entity-name=\"\" field-name=\"\"  name=\"sub2\" parameter-name=\"\" readonly-when=\"\" title=\"子表字段2\" tooltip=\"\" type=\"String\" use-when=\"\">\n");
			  xml.append(					 "\t  <text/>\n");
			  xml.append(					"\t</field>\n");
			  xml.append(				 "  </sub-fields-entity>\n");
			  // The tab-index values 1 and 2 on the two main fields match the index attributes of
			  // the two tab elements.
			  xml.append(				" <field is-pk=\"false\" name=\"field1\" parameter-name=\"\" readonly-when=\"\" reserveKey=\"zihao\" restriction=\"numberVerify\" tab-index=\"1\" title=\"测试字段1\" tooltip=\"\" type=\"String\" use-when=\"\">\n");
			  xml.append(					"\t<text/>\n");
			  xml.append(				 "  </field>\n");
			  xml.append(				 "  <field is-pk=\"false\" name=\"field2\" parameter-name=\"\" readonly-when=\"\" tab-index=\"2\" title=\"测试字段2\" tooltip=\"\" type=\"String\" use-when=\"\">\n");
			  xml.append(					"\t<select-field edit-url=\"eeee\" key=\"renliziyuan-radio\" permission-id=\"test\"/>\n");
			  xml.append(				"  </field>\n");
			  xml.append(				"  <print-template file-name=\"PrintTemplate.doc\"></print-template>\n");
			  xml.append(				"  <text-template file-name=\"blank.dat\" name=\"空正文模版\" type=\"doc\"></text-template>\n");
			  xml.append(				"  <text-template file-name=\"test.dat\" name=\"测试正文模版\" type=\"doc\"></text-template>\n");
			  xml.append(	 "</form>\n");
		xml.append("</forms>\n");
		formsFactory f = new formsFactory();
		// Prints the toString of whatever loadXmlDocument returns to standard error; any exception
		// escapes main.
		System.err.println(f.loadXmlDocument(xml.toString()).toString());
	}
}
