/*
 * Pairs a fixed integer position with a changeable name.
 */
package com.brinonia.distribution.bean.buy

class FilterLetter(val position: Int, var name: String)
