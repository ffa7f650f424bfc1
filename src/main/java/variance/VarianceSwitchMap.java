package variance;

// Maps each Variance constant to its switch case index.
public final class VarianceSwitchMap {
	/**
	 * Sized to all constants; any constant not set below maps to 0, matching no case.
	 */
	public static final int[] $SwitchMap$variance$Variance = new int[kotlin.reflect.KVariance.values().length];

	static {
		$SwitchMap$variance$Variance[kotlin.reflect.KVariance.INVARIANT.ordinal()] = 1;
		$SwitchMap$variance$Variance[kotlin.reflect.KVariance.IN.ordinal()] = 2;
		$SwitchMap$variance$Variance[kotlin.reflect.KVariance.OUT.ordinal()] = 3;
	}
}
