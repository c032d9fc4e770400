package android.wholesalebox.util

  /**
   * Label prefixes placed before a price.
   */
  const val CASH_PRICE: String = "Cash - "
  const val CREDIT_PRICE: String = "Credit - "
  /**
   * Indian rupee sign.
   */
  const val RS_SYMBOL: String = "\u20b9"
