package alex.api;

/**
 * A policy that also checks on its interval.
 */
public interface TimedUploadPolicy extends UploadPolicy {
}
