/* Stands in for the MSA OAID SDK's native library libmsaoaidsec, which RequestController.init loads. */
