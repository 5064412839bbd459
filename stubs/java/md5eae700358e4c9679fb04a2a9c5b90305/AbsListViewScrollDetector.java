package md5eae700358e4c9679fb04a2a9c5b90305;

/**
 * Stand-in for a base Java peer that the Xamarin.Android build generates (a host's, not rebuilt).
 */
public class AbsListViewScrollDetector {
}
