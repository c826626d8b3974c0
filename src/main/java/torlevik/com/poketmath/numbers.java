/*
 * Generates arithmetic tasks scaled by difficulty.level and checks typed answers against them.
 * maketask picks an operator, then draws operands until they pass the rules for that level. It
 * stores the question text in task, the answer in res, and the operands in pre1 and pre2. correct
 * compares a parsed answer with res, so maketask must run before task or correct are used.
 */
package torlevik.com.poketmath;

public class numbers {
    /**
     * Operands of the last accepted task; a new draw using either value is rejected. Their
     * starting 0 blocks nothing, because operand 0 is never accepted.
     */
    public static int pre1;
    public static int pre2;
    /**
     * Text shown until maketask replaces it with a question of the form "a op b = ?".
     */
    public static String task = "Crash prevented! Don't use task before calling maketask()!!!";
    /**
     * Answer to the current task; it stays 0 until maketask first runs.
     */
    public static int res;

    /**
     * Random operand in [0, N), with N growing by level; level 3 gives 0 to 49.
     */
    public static int firstnumber(){
        switch (difficulty.level){
            case 1:
                return (int) (Math.random()*10);
            case 2:
                return (int) (Math.random()*20);
            case 3:
                return (int) (Math.random()*50);
            case 4:
                return (int) (Math.random()*100);
            case 5:
                return (int) (Math.random()*200);
            case 6:
                return (int) (Math.random()*500);
            case 7:
                return (int) (Math.random()*1000);
            case 8:
                return (int) (Math.random()*2000);
            case 9:
                return (int) (Math.random()*5000);
            case 10:
                return (int) (Math.random()*10000);
            default:
                return 1;
        }
    }

    /**
     * Uses the same per-level ranges as firstnumber, so both operands share one bound; levels
     * outside 1 to 10 give 1.
     */
    public static int secondnumber(){
        switch (difficulty.level){
            case 1:
                return (int) (Math.random()*10);
            case 2:
                return (int) (Math.random()*20);
            case 3:
                return (int) (Math.random()*50);
            case 4:
                return (int) (Math.random()*100);
            case 5:
                return (int) (Math.random()*200);
            case 6:
                return (int) (Math.random()*500);
            case 7:
                return (int) (Math.random()*1000);
            case 8:
                return (int) (Math.random()*2000);
            case 9:
                return (int) (Math.random()*5000);
            case 10:
                return (int) (Math.random()*10000);
            default:
                return 1;
        }
    }

    /**
     * Draws 0 to 9 and keeps only 1 to 4, mapping them to + - x :, so each operator is equally
     * likely. At level 1, draws of 3 and 4 are dropped, leaving + and - at even odds.
     */
    public static char operation(){
        while(true){
            int rand = (int) (Math.random()*10);
            if(rand <= 4 && rand > 0){
                if(difficulty.level == 1  &&  rand >= 3){
                    //level 1 only uses addition and subtraction
                }else {
                    switch (rand){
                        case 1:
                            return '+';
                        case 2:
                            return '-';
                        case 3:
                            return 'x';
                        case 4:
                            return ':';
                        default:
                            return '+';
                    }
                }
            }
        }
    }

    public static void  maketask() {
        char op;
        int num1,num2;

        // The operator is fixed once per call; only the operands are redrawn when a check fails.
        op = operation();
        while (true) {

            num1 = firstnumber();
            num2 = secondnumber();

            if (num1 == 0 || num2 == 0) { //prevent division by 0 and avoiding addition and substraction with 0
                continue;
            }

            switch (op){
                case ':':
                    while ((num1 % num2 != 0) || num2 < difficulty.level || (difficulty.level >= 5 && num2 == 10) || (difficulty.level >= 3 && num1 == num2) || (difficulty.level < 5 && (num1 / num2) >= 10)){
                        //the division has to work out evenly, the divisor must be at least the level, no divisor 10 from level 5, no equal numbers from level 3 and a one-digit result below level 5
                        if(difficulty.level > 3 ){//on higher levels the quotient has to be more than 1.5 times the difficulty level
                            // At level 4 this redraw needs a quotient above 6, while the loop
                            // condition needs one below 10. For example, 56 : 7 = 8 passes both.
                            while(true){
                                num1 = firstnumber();
                                num2 = secondnumber();
                                if((num1 != 0) && (num2 != 0) && ((num1 / num2) > 1.5*difficulty.level) ){//check for ok task
                                    break;
                                }
                            }

                        } else {
                            // Levels 1 to 3 only redraw nonzero pairs and leave every other rule
                            // to the loop condition.
                            while(true){
                                num1 = firstnumber();
                                num2 = secondnumber();
                                if(num1 != 0 && num2 != 0){
                                    break;
                                }

                            }

                        }
                    }

                    // The division is exact here, because the loop ends only once num1 % num2 is
                    // 0.
                    res = num1 / num2;
                    break;

                case 'x':
                    if(difficulty.level <= 3){
                        //For easier tasks the number 1 is allowed
                        if(num1 == 1){
                            res = num2;
                            break;
                        }
                        else if(num2 == 1){
                            res = num1;
                            break;
                        }
                    } else if (difficulty.level < 5){
                        while (num1 == 1 || num2 == 1){
                            num1 = firstnumber();
                            num2 = secondnumber();
                        }
                    } else if (difficulty.level < 7){
                        while (num1 < 2 || num2 < 2 || num1 == 10|| num2 == 10){
                            num1 = firstnumber();
                            num2 = secondnumber();
                        }
                    } else if (difficulty.level == 9){
                        while (num1 < 2 || num2 < 2 || num1 % 10 == 0|| num2 % 10 == 0){
                            num1 = firstnumber();
                            num2 = secondnumber();
                        }
                    } else if (difficulty.level >= 10) {
                        while (num1 < 6 || num2 < 6 || num1 % 10 == 0|| num2 % 10 == 0){
                            num1 = firstnumber();
                            num2 = secondnumber();
                        }

                    }

                    res = num1 * num2;
                    break;


                case '+':
                    res = num1 + num2;
                    break;

                case '-':
                    // This can give 0 or a negative number; such results fail the positive check
                    // below, and the whole draw repeats.
                    res = num1 - num2;
                    break;

                default:
                    res = num1 + num2;

            }

            // task is rebuilt on every positive result, but the method returns only after all
            // checks pass, so the kept text always matches res.
            if(res > 0){
                task = num1 + " " + op + " " + num2 + " = ?";
                // Example at level 2: 19 + 14 = 33 is above 30, so the pair is drawn again.
                if (res > maxval()){
                    continue;
                }else {
                    if (op == 'x' && difficulty.level <= 5 && (num1 > 10 || num2 > 10)){//prevent calculation for hard multiplications for easier forms
                        continue;
                    }
                    if (op == 'x' && difficulty.level <= 8 && (num1 > 20 || num2 > 20)){//prevent calculation for insane multiplications for easier forms
                        continue;
                    }
                    if(num1 == pre1 || num1 == pre2 || num2 == pre1 || num2 == pre2){
                        continue;
                    }
                    pre1 = num1; //remember the last used numbers so they do not come again in the next task
                    pre2 = num2;
                    return;
                }

            }
        }
    }


    /**
     * parseInt throws on null, empty or non-numeric text; the catch prints the trace and returns
     * false. Each match increments main.solved, so checking the same right answer twice counts it
     * twice.
     */
    public static boolean correct(String answer){
        try{
            int result = Integer.parseInt(answer);
            if(result == res){
                main.solved++;
                return true;
            }else {
                return false;
            }
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Upper bound on an accepted result. Levels with no case of their own, such as 4 and 8, and
     * any out-of-range level get the default 10000.
     */
    public static int maxval(){
        switch (difficulty.level){
            case 1:
                return 15;
            case 2:
                return 30;
            case 3:
                return 100;
            case 5:
                return 200;
            case 6:
                return 300;
            case 7:
                return 500;
            case 9:
                return 1000;
            case 10:
                return 10000;
            default:
                return 10000;
        }
    }
}
