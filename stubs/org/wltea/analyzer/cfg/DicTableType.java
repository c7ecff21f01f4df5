/*
 * Stand-in for the dictionary-table type of a changed IK Analyzer build that can't be had: the
 * served IK Analyzer has no such type. TextUtil uses the type alone, so it has no members.
 */
package org.wltea.analyzer.cfg;

public enum DicTableType {
}
