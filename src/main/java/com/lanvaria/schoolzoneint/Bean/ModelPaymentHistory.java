package com.lanvaria.schoolzoneint.Bean;

/**
 * Declared as a field type in FragmentPaymentHistory, which reads its rows from
 * PaymentHistoryItem instead; nothing is stored here.
 */
public class ModelPaymentHistory {
}
