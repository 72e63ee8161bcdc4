/*
 * Declares an empty class with no properties, constructor parameters or methods.
 */
package qa.vodafone.myvodafone.data.models

class StringResourceEntityEN
