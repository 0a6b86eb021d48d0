/*
 * Holds a type, operation, value and mask byte for each of the left and right sides, set through
 * the full constructor or the setters. getParamData is inherited from BaseParam unchanged, so it
 * returns only what setParamData stored and does not include these eight bytes.
 */
package com.mivotec.purpods.bluetooth.param;

public class keyFunctionParam extends BaseParam {
    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    byte leftType;
    byte leftOperation;
    byte leftValue;
    byte leftMask;
    byte rightType;
    byte rightOperation;
    byte rightValue;
    byte rightMask;
    /**
     * Leaves all eight bytes at 0 until the setters are called.
     */
    public keyFunctionParam() {

    }

    /**
     * The arguments come in the same left-then-right, type-operation-value-mask order as the
     * fields. All eight are bytes, so two swapped arguments still compile and go unnoticed.
     */
    public keyFunctionParam(byte leftType, byte leftOperation, byte leftValue, byte leftMask, byte rightType, byte rightOperation, byte rightValue, byte rightMask) {
        this.leftType = leftType;
        this.leftOperation = leftOperation;
        this.leftValue = leftValue;
        this.leftMask = leftMask;
        this.rightType = rightType;
        this.rightOperation = rightOperation;
        this.rightValue = rightValue;
        this.rightMask = rightMask;
    }


    public byte getLeftType() {
        return leftType;
    }

    public void setLeftType(byte leftType) {
        this.leftType = leftType;
    }

    public byte getLeftOperation() {
        return leftOperation;
    }

    public void setLeftOperation(byte leftOperation) {
        this.leftOperation = leftOperation;
    }

    public byte getLeftValue() {
        return leftValue;
    }

    public void setLeftValue(byte leftValue) {
        this.leftValue = leftValue;
    }

    public byte getLeftMask() {
        return leftMask;
    }

    public void setLeftMask(byte leftMask) {
        this.leftMask = leftMask;
    }

    public byte getRightType() {
        return rightType;
    }

    public void setRightType(byte rightType) {
        this.rightType = rightType;
    }

    public byte getRightOperation() {
        return rightOperation;
    }

    public void setRightOperation(byte rightOperation) {
        this.rightOperation = rightOperation;
    }

    public byte getRightValue() {
        return rightValue;
    }

    public void setRightValue(byte rightValue) {
        this.rightValue = rightValue;
    }

    public byte getRightMask() {
        return rightMask;
    }

    public void setRightMask(byte rightMask) {
        this.rightMask = rightMask;
    }
}
