/*
 * Builds field conditions from expressions, turns them into expression text and XML, and reads the
 * XML back through UtilCondition. A FieldConditions joins its FieldCondition groups with the
 * operator it was given, and each group joins its expressions by its relation.
 */
package com.zalrotia.workflow.client.xml.relevant.condition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Field conditions as XML (kept on the transition) and as the BeanShell expression (the XPDL condition). */
class ConditionBuilderTest {

	@Test
	void fieldConditionsGiveXmlThatReadsBackAndTheirExpression() throws Exception {
		FieldConditions fcs = new FieldConditions("||");
		FieldCondition both = new FieldCondition("AND");
		// The sign is passed already escaped, yet the expression text shows a plain greater-than;
		// a Long field is compared through Double.parseDouble.
		both.add(new Expression("DAYS", "&gt;", "3", "3", "Long"));
		both.add(new Expression("KIND", "==", "sick", "sick", "String"));
		fcs.add(both);
		FieldCondition one = new FieldCondition("AND");
		one.add(new Expression("NOTE", "PREFIX", "x", "x", "String"));
		fcs.add(one);

		assertEquals("((Double.parseDouble(String.valueOf(DAYS)) > 3) && (\"sick\".equals(String.valueOf(KIND))))"
				+ " || ((String.valueOf(NOTE).startsWith(\"x\")))", fcs.toExp());
		FieldConditions again = UtilCondition.loadXmlToFieldConditions(fcs.toXML());
		// compareTo here returns a boolean that tells whether the two structures match.
		assertTrue(again.compareTo(fcs));
		assertEquals(fcs.toExp(), again.toExp());
	}

	@Test
	void aSelectFieldConditionKeepsItsValueWhenReadBack() throws Exception {
		FieldConditions fcs = new FieldConditions("||");
		FieldCondition fc = new FieldCondition("AND");
		// For a Select field, the fourth argument is a label and the expression uses the third,
		// K1; the IN sign becomes an indexOf test.
		fc.add(new Expression("KIND", "IN", "K1", "Sick leave", "Select"));
		fcs.add(fc);

		FieldConditions again = UtilCondition.loadXmlToFieldConditions(fcs.toXML());
		assertEquals("((String.valueOf(KIND).indexOf(\"K1\") >= 0))", again.toExp());
	}

	@Test
	void fieldConditionWithoutRelationIsRefused() {
		FieldConditions fcs = new FieldConditions();
		fcs.add(new FieldCondition());
		// A FieldCondition made without a relation makes toXML throw ConditionException.
		assertThrows(ConditionException.class, fcs::toXML);
	}
}
