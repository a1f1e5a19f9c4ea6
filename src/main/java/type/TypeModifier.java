/*
 * Declares an empty abstract base class with no members.
 */
package type;

public abstract class TypeModifier
{
}
