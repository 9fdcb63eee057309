package unnamed

/** The binding type of screens whose layout has no binding (their binding is null). */
typealias BaseBinding = androidx.databinding.ViewDataBinding
