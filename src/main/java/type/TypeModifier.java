package type;

/**
 * Hook that may change the types a {@link TypeFactory} constructs.
 */
public abstract class TypeModifier
{
}
