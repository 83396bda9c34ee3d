/*
 * Stand-in for the data-binding runtime's DataBindingComponent, which no registry serves here
 * (the Android Gradle plugin normally generates it). No screen uses data binding.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
