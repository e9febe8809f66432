/*
 * Three ordered states; their ordinals run 0, 1, 2 from CONFIRM to PENDING.
 */
package a.a.a.a.signing

/**
 * State of a wallet request. ResultData sends it as its ordinal, so the order must not change.
 */
enum class ResultStatus {
    CONFIRM,
    PREPARE,
    PENDING
}
