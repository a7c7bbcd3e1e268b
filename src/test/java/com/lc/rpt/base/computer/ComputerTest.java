/*
 * Checks Computer.getResult on arithmetic strings: precedence, parentheses, a leading minus,
 * exponent notation and named functions, and the exception types raised for bad input.
 */
package com.lc.rpt.base.computer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** The formula columns of a report are computed by Computer. */
class ComputerTest {

	@Test
	void formulaGivesTheNumber() throws Exception {
		Computer computer = new Computer();
		// Multiplication binds first: 3 * 4 = 12, plus 2 gives 14.
		assertEquals(14.0, computer.getResult("2 + 3 * 4"), 1e-9);
		assertEquals(14.0, computer.getResult("2*(3+4)"), 1e-9);
		assertEquals(8.0, computer.getResult("pow(2,3)"), 1e-9);
		assertEquals(3.0, computer.getResult("-2+5"), 1e-9);
		assertEquals(2000.0, computer.getResult("2E3"), 1e-9);
		assertEquals(5.0, computer.getResult("abs(2-7)"), 1e-9);
	}

	@Test
	void malformedFormulaFails() {
		Computer computer = new Computer();
		// A minus right after an operator is rejected, unlike a minus at the start.
		assertThrows(InvalidExpressionException.class, () -> computer.getResult("2*-3"));
		assertThrows(InvalidExpressionException.class, () -> computer.getResult("(1+2"));
		// Division by zero is reported as an invalid expression, while an unknown function name
		// raises InvalidOperatorException instead.
		assertThrows(InvalidExpressionException.class, () -> computer.getResult("1/0"));
		assertThrows(InvalidOperatorException.class, () -> computer.getResult("foo(1)"));
	}
}
