package variance;

// Maps each Variance constant to its switch case index.
public final class VarianceSwitchMap {
	/**
	 * Sized to all constants; any constant not set below maps to 0, matching no case.
	 */
	public static final int[] $SwitchMap$variance$Variance = new int[Variance.values().length];

	static {
		$SwitchMap$variance$Variance[Variance.INVARIANT.ordinal()] = 1;
		$SwitchMap$variance$Variance[Variance.IN.ordinal()] = 2;
		$SwitchMap$variance$Variance[Variance.OUT.ordinal()] = 3;
	}
}
